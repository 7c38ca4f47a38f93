NetVue
version:
1.0
